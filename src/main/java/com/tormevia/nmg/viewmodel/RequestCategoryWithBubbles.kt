/*
 * Casts repository to RepositoryImp and returns its categories-with-bubbles response unchanged;
 * any other repository type throws ClassCastException.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.CategoriesWithBubblesData
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.net.RepositoryImp

private suspend fun Splash.SplashViewModel.requestCategoryWithBubbles(): ResponseData<List<CategoriesWithBubblesData>> {
    return (repository as RepositoryImp).getCategoriesWithBubbles()
}
