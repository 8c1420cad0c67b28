package com.minovex.bussiness.library.viewmodel

import contentserver.ContentServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.AndroidStartRunner

/** Where the Library tab's categories come from: the server's list, else the bundled one. */
@RunWith(AndroidStartRunner::class)
class CategoryViewModelTest {

    @Test
    fun theBundledListStandsInUntilTheServersListIsCachedThenTheServersWins() = runBlocking {
        val server = ContentServer.start(0)
        try {
            val model = CategoryViewModel()
            // A first start has nothing cached: the bundled list (timestamp 0).
            val bundled = model.getLibraryCategory(false).first()!!
            assertEquals(0L, bundled.timestamp)
            assertEquals(listOf("animal", "flower"), bundled.list!!.map { it.key })
            // The server's list is newer (timestamp 1), so it wins; after that the cache serves it.
            assertEquals(1L, model.getLibraryCategory(true).first()!!.timestamp)
            assertEquals(1L, model.getLibraryCategory(false).first()!!.timestamp)
        } finally {
            server.stop()
        }
    }
}
