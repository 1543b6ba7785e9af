package com.tormevia.nmg.model.vmodel

/** One item of an article page's list: [data] (a Content paragraph) of article [newsId]. */
class NewsArticleVModel(val data: Any?, val newsId: String?, val isQuotation: Boolean = false)
