/*
 * Calls RepositoryImp directly inside runBlocking while signing in through the real sign-in
 * screen, then reads and edits the stored tokens through AppComponent's preferences. httpCode
 * turns an expected HTTP failure into its status code. The token tests make the token look expired
 * by setting its expiry to 0, then check that the repository refreshes it before the call or fails
 * with the refresh's own status.
 */
package com.tormevia.nmg.net

import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** RepositoryImp against stubs/server: sessions, token refresh, lists and search. */
@RunWith(RobolectricTestRunner::class)
class RepositoryImpTest {
    private val preferences get() = AppComponent.getInstance().preferences

    @Before
    fun startBackend() = TestBackend.start()

    private fun signIn() {
        TestBackend.signIn("amy@example.com", "secret1")
    }

    /**
     * Returns the status of an HttpException; any other exception escapes, and a call that
     * succeeds fails the test. fail throws, so return 0 only satisfies the Int return type.
     */
    private suspend fun httpCode(call: suspend () -> Unit): Int {
        try {
            call()
        } catch (e: HttpException) {
            return e.code()
        }
        fail("no HTTP error")
        return 0
    }

    @Test
    fun loginOpensSessionAndWrongPasswordIsRefused() = runBlocking {
        val repository = RepositoryImp()
        // A wrong password is not thrown: it comes back as a response with no token and an error
        // message.
        val refused = repository.loginWithEmail("amy@example.com", "wrong", "")
        assertNull(refused.access_token)
        assertEquals("Wrong email or password", refused.error?.message)

        signIn()
        // The repository was made before signing in, yet it uses the new session; the uid passed
        // is "0" and Amy still comes back.
        assertEquals("Amy", repository.getUserInfo("0", NetConfig.APP_ID).nickname)
    }

    @Test
    fun logoutEndsTheSessionOnTheServer() = runBlocking {
        val repository = RepositoryImp()
        signIn()
        assertTrue(repository.logout(preferences.accessToken!!, "device-1", null).status)
        // Once logged out, the old token is refused with 401.
        assertEquals(401, httpCode { repository.getUserInfo("0", NetConfig.APP_ID) })
    }

    @Test
    fun expiredTokenIsRefreshedBeforeTheCall() = runBlocking {
        val repository = RepositoryImp()
        signIn()
        val expired = preferences.accessToken
        // An expiry of 0 makes the stored token count as expired; expiry is in seconds, as the
        // comparison with currentTimeMillis / 1000 below shows.
        preferences.tokenExpireTime = 0

        assertEquals("Pick what you like to read", repository.getFavorBgInfo().title)
        assertNotEquals(expired, preferences.accessToken)
        assertTrue(preferences.tokenExpireTime > System.currentTimeMillis() / 1000)

        // the purchase history and the bookmarks refresh the same stored token before their call
        for (call in listOf<suspend () -> Any?>({ repository.getPurchaseHistory(0) }, { repository.getBookMarkList("") })) {
            preferences.tokenExpireTime = 0
            call()
            assertTrue(preferences.tokenExpireTime > System.currentTimeMillis() / 1000)
        }
    }

    @Test
    fun refusedRefreshThrowsHttp400() = runBlocking {
        val repository = RepositoryImp()
        signIn()
        // A refresh token the server does not know makes the refresh fail with 400, and that code
        // comes out of getFavorBgInfo as well.
        preferences.refreshToken = "not-a-refresh-token"
        preferences.tokenExpireTime = 0
        assertEquals(400, httpCode { repository.getFavorBgInfo() })
        assertEquals(400, httpCode { repository.refreshToken(preferences.accessToken!!, NetConfig.APP_ID, "not-a-refresh-token") })
    }

    @Test
    fun newsListPagesAndSearchFindsOnlyMatchingTitles() = runBlocking {
        val repository = RepositoryImp()
        // Pages of two, numbered from 1: five articles give 2, 2 and then 1 id.
        suspend fun page(n: Int) = repository.getNews(n, 2, "", 0, 1, 0, null, null).data.map { it.id }
        assertEquals(listOf(101, 102), page(1))
        assertEquals(listOf(103, 104), page(2))
        assertEquals(listOf(105), page(3))

        // Uppercase MARKET finds the lowercase title, so the match ignores case; with 1 as the
        // second argument, the same search gives an empty list.
        val found = repository.searchArticles("MARKET", 0).data
        assertEquals(listOf("Night market returns to the old pier"), found.map { it.title })
        assertEquals(emptyList<Any>(), repository.searchArticles("market", 1).data)
    }
}
