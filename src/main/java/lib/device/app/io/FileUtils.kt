/*
 * Thin wrappers over kotlin.io for checking, recursively deleting and measuring files.
 */
package lib.device.app.io

import java.io.File

object FileUtils {
    fun exists(file: File) = file.exists()

    /**
     * Keeps deleting the remaining entries after one fails, and returns false if anything could
     * not be deleted.
     */
    fun deleteRecursive(file: File) = file.deleteRecursively()

    /** The bytes of all files under [dir]. */
    fun getDirLength(dir: File): Long = dir.walk().filter { it.isFile }.sumOf { it.length() }
}
