/*
 * Renders one HTML fragment of a news article as a list item. convert reads the item's Content,
 * picks a path by its tag and builds a view through generateViewHtml. generateViewHtml returns
 * either a TextView from generateTextHtml or an inflated blockquote layout that wraps one.
 * generateTextHtml strips tags with regexes and turns each anchor into a coloured clickable span.
 * Link taps go first to the optional OnLinkClickListener, which can stop the default ACTION_VIEW
 * launch.
 */
package com.tormevia.nmg.adapter.providers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormevia.nmg.model.Content
import com.tormevia.nmg.model.vmodel.NewsArticleVModel
import com.tormevia.nmg.utils.horizontalMargin
import com.tormevia.nmg.utils.htmlTagRegex
import com.tormevia.nmg.utils.unescapeHtml
import com.blankj.utilcode.util.SizeUtils
import hk.nmplus.mobileapp.R

/**
 * The listener is handed to every generated link span; when it is null, every link tap opens the
 * URL externally.
 */
class HtmlProvider(private val linkListener: OnLinkClickListener?) : BaseItemProvider<Any>() {

    /**
     * Builds the item container in code as an empty FrameLayout that convert refills on each bind.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(FrameLayout(parent.context))
    }

    /**
     * The adapter routes items to this provider by this value, so it must not clash with another
     * provider's type in the same adapter.
     */
    override val itemViewType: Int get() = 7

    /**
     * onCreateViewHolder builds the view in code, so no layout resource is given.
     */
    override val layoutId: Int get() = 0

    /**
     * The casts are unchecked: the item must be a NewsArticleVModel whose data is a Content, or a
     * ClassCastException is thrown.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        val data = item as NewsArticleVModel
        val content = data.data as Content
        val frameLayout = helper.itemView as? FrameLayout
        if (frameLayout == null)
            return

        // Holders are reused, so the previous bind's views are cleared before anything is added.
        frameLayout.removeAllViews()
        val rule = content.properties?.anchor
        // A non-empty anchor skips all content, leaving the frame empty but still given the
        // margins below.
        if (TextUtils.isEmpty(rule)){
            // List tags are flattened into numbered or bulleted lines; every other tag is rendered
            // as is and styled by tag.
            when(val tag = content.properties?.tag){
                "ul", "ol" -> {
                    // join the list items into lines
                    val tableHtml = Regex("<li>(.*?)</li>", RegexOption.IGNORE_CASE)
                            .findAll(content.properties?.content ?: "")
                            .let { results ->
                                results.mapIndexed { index, result ->
                                    val itemText = result.groups[1]?.value ?: ""
                                    // E.g. "<li>A</li><li>B</li>" gives "1. A<br/>2. B" for ol and
                                    // "• A<br/>• B" for ul, and the <br/> joins become line breaks
                                    // in generateTextHtml. Markup outside <li> is dropped, and the
                                    // regex dot does not cross newlines, so an item split over
                                    // lines is not matched.
                                    if (tag == "ol") "${index + 1}. $itemText" else "• $itemText"
                                }.joinToString("<br/>")
                            }
                    // Styling below applies only when a TextView comes back; a blockquote layout
                    // keeps its own styling.
                    val generateHtml = generateViewHtml(frameLayout.context, tableHtml, data.newsId!!,
                            linkListener)?.also {
                        when (it) {
                            is TextView -> {
                                it.textSize = 20f
                                // Adds 14dp, in pixels, to each line and scales font spacing by
                                // 0.6, the same spacing generateTextHtml sets.
                                it.setLineSpacing(SizeUtils.dp2px(14f) * 1f, 0.6f)
                                it.setTypeface(null, Typeface.BOLD)
                                it.setTextColor(Color.parseColor("#222222"))
                            }
                        }
                    }
                    frameLayout.addView(generateHtml)
                }
                else ->{
                    val generateHtml = generateViewHtml(frameLayout.context, content.properties?.content ?: "", data.newsId!!,
                            linkListener)?.also {
                        when (it) {
                            is TextView -> {
                                when (tag) {
                                    "h2" -> {
                                        // h2 is the only tag drawn larger than the 20sp default
                                        // and in the primary colour.
                                        it.textSize = 24f
                                        it.setLineSpacing(SizeUtils.dp2px(12f) * 1f, 0.6f)
                                        it.setTypeface(null, Typeface.BOLD)
                                        it.setTextColor(ContextCompat.getColor(it.context, R.color.colorPrimary))
                                    }
                                    "h3", "h4" -> {
                                        // Size and spacing here equal generateTextHtml's defaults,
                                        // so for h3 and h4 only the bold face changes.
                                        it.textSize = 20f
                                        it.setLineSpacing(SizeUtils.dp2px(14f) * 1f, 0.6f)
                                        it.setTypeface(null, Typeface.BOLD)
                                    }
                                    else -> {
                                        // Other tags keep the defaults unless the view model marks
                                        // the block as a quotation.
                                        if (data.isQuotation){ // quotation in article
                                            it.setTypeface(null, Typeface.BOLD)
                                            it.textSize = 20f
                                            it.setLineSpacing(SizeUtils.dp2px(14f) * 1f, 0.6f)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    frameLayout.addView(generateHtml)
                }
            }
        }

        // These params replace the frame's own on every bind, so both sides get horizontalMargin
        // even when the frame is empty.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = horizontalMargin
        layoutParams.leftMargin = horizontalMargin
        frameLayout.layoutParams = layoutParams
    }

    /**
     * Returns null when the fragment is empty after cleanup, a TextView when it has no blockquote,
     * and otherwise the blockquote layout.
     */
    private fun generateViewHtml(context: Context, content: String, newsId: String, listener: OnLinkClickListener?): View?{
        // Newlines are removed first so the later regexes, whose dot does not match line breaks,
        // can match tags and text spread over several source lines.
        val html = content.replace("\n", "")
                .replace("<macroaftertag></macroaftertag>", "")

        if (html.isEmpty())
            return null

        val quoteTagRegex = Regex("<\\s*blockquote[^>]*>(.*?)<\\s*/\\s*blockquote>", RegexOption.IGNORE_CASE)
        val quotationResult = quoteTagRegex.findAll(html)
        // Only checks whether any blockquote exists.
        val hasQuote = quotationResult.iterator().hasNext()
        if (!hasQuote) // no quotation in content
            // Without a blockquote, only strong, em and h3 tags are dropped here, as literal text;
            // other tags are left to generateTextHtml's regex stripping.
            return generateTextHtml(context, html.unescapeHtml()
                    .replace("</strong>", "")
                    .replace("<strong>", "")
                    .replace("</em>", "")
                    .replace("<em>", "")
                    .replace("<h3>", "")
                    .replace("</h3>", ""), newsId, listener)

        quotationResult.forEach {result ->
            val group = result.groups[1]!!
            // Heading markup becomes paragraph breaks, except that the first opening heading is
            // removed so the text does not start with blank lines:
            // "<h3><strong>T</strong></h3>a<br/>b" becomes "T\n\na\nb". Any remaining tags are
            // then removed with htmlTagRegex.
            val quotationText = group.value.unescapeHtml()
                    .replace("<br/>", "\n")
                    .replaceFirst("</strong></h3>", "\n\n")
                    .replaceFirst("<h3><strong>", "")
                    .replace("<h3><strong>", "\n\n")
                    .replace("</strong></h3>", "\n\n")
                    .replace("</strong>", "")
                    .replace("<strong>", "")
                    .replace(htmlTagRegex, "")

            // Inflated with no parent, so the layout's root keeps no layout params from its XML.
            val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.layout_blockquote_view, null)
            // If the layout has no llContent, the layout is returned without text.
            inflate.findViewById<LinearLayout?>(R.id.llContent)?.let { container ->
                val generateHtml = generateTextHtml(context, quotationText, newsId, listener).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.blockquote))
                    it.textSize = 20f
                    it.setLineSpacing(SizeUtils.dp2px(14f) * 1f, 0.6f)
                    it.includeFontPadding = false
                    // The bold face comes from a font file loaded from assets on every bind, not
                    // from a style flag.
                    it.typeface = Typeface.createFromAsset(context.assets, "NotoSansTC-Bold.otf")
                }

                container.addView(generateHtml)
            }
            // forEach is inline, so this return leaves generateViewHtml on the first match and
            // only the first blockquote is rendered.
            return inflate
        }
        return null
    }

    /**
     * Builds a TextView from an HTML fragment: <br/> becomes a line break, tags are stripped, and
     * each anchor becomes a coloured, clickable range. Links are handled left to right, each
     * rewritten in place before the next search.
     */
    fun generateTextHtml(context: Context, content: String, newsId: String, listener: OnLinkClickListener?) : TextView{
        var article = content
        article = article.replace("<br/>", "\n")

        // Bodies are non-greedy, so a match ends at the nearest closing tag; anyTagRegex pairs an
        // opening tag with the nearest closing tag of any name.
        val anchorTagRegex = Regex("<\\s*a[^>]*>(.*?)<\\s*/\\s*a>", RegexOption.IGNORE_CASE)
        val anyTagRegex = Regex("<\\s*[a-z]+[^>]*>(.*?)<\\s*/\\s*[a-z]+>", RegexOption.IGNORE_CASE)
        val imgRegex = Regex("<\\s*img+[^>]*\\/>", RegexOption.IGNORE_CASE)

        val hrefRegex = Regex("href=\"([^\"]+)\"", RegexOption.IGNORE_CASE)

        val anchorResults = anchorTagRegex.find(article)
        // spanList and urlList stay index-aligned: entry i of each describes the i-th link.
        val spanList = mutableListOf<IntRange>()
        val urlList = mutableListOf<String>()

        // With links, markup outside the anchors is not stripped; without links, the whole text is
        // flattened in the else branch.
        if (anchorResults != null){ // content have link
            var result: MatchResult? = anchorResults
            while (result != null){
                // Group 1 is the link text, possibly with markup; images are removed and inner
                // tags flattened before it is used.
                var contentInsideLink = result.groups[1]?.value ?: ""

                // remove image in link
                contentInsideLink = StringBuilder().let { stringBuilder ->
                    contentInsideLink = contentInsideLink.replace(imgRegex, "")

                // remove inner tags inside link
                var anyTagResult = anyTagRegex.find(contentInsideLink)
                // Each pass keeps the inner text of the first tag pair and deletes the pair, until
                // none is left. The result is only the collected inner texts, e.g.
                // "<b>A</b><i>B</i>" becomes "AB".
                if (anyTagResult != null){
                    do {
                        stringBuilder.append(anyTagResult?.groups?.get(1)?.value ?: "")
                        contentInsideLink = contentInsideLink.replaceFirst(anyTagResult?.groups?.get(0)?.value
                                ?: "", "")
                        anyTagResult = anyTagRegex.find(contentInsideLink)
                    } while (anyTagResult != null)
                    contentInsideLink = stringBuilder.toString()
                }
                    // When no inner tag matched, the image-free text is kept as it is.
                    contentInsideLink
                }

                // get url inside link
                val urlFetchResult = hrefRegex.find(result.groups[0]?.value ?: "")
                // An anchor without a double-quoted href gets an empty URL but still gets a span.
                val url = urlFetchResult?.groups?.get(1)?.value ?: ""
                urlList.add(url)
                val range = result.groups[0]!!.range
                // The range starts where the anchor started and is as long as the plain text
                // replacing it. Earlier offsets stay valid because later rewrites only change text
                // after them. E.g. "Go <a href="u">here</a>!" gives 3..7 and "Go here!".
                spanList.add(range.first..range.first + contentInsideLink.length)
                // String replaceFirst is literal, and its first occurrence is this match, since no
                // anchor precedes it any more.
                article = article.replaceFirst(result.groups[0]?.value ?: "", contentInsideLink)
                // Searching again from the start works because rewritten links no longer match.
                result = anchorTagRegex.find(article)
            }
        } else { // content without link
            val stringBuilder = StringBuilder()
            // Images are removed, and if any tag pair exists the text becomes only the inner texts
            // of the pairs, as inside links.
            article = article.replace(imgRegex, "")

            // keep only the text inside tags
            var anyTagResult = anyTagRegex.find(article)
            if (anyTagResult != null){
                while (anyTagResult != null) {
                    stringBuilder.append(anyTagResult.groups[1]?.value ?: "")
                    article = article.replaceFirst(anyTagResult.groups[0]?.value ?: "", "")
                    anyTagResult = anyTagRegex.find(article)
                }
                article = stringBuilder.toString()
            }
        }

        var spannableString = SpannableStringBuilder(article)
        // Only read for its colour: each link gets its own span object, since setting one span
        // object again moves it instead of adding it.
        val colorSpan : ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary))

        urlList.forEachIndexed { index, url ->
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // true from the listener suppresses the external open. false, or no listener,
                    // opens the URL with ACTION_VIEW, where an app opens it (an empty or relative
                    // URL opens nothing).
                    if (listener?.onLinkClick(url, newsId) != true)
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                        }
                }
            }
            // The range's last value is used as the exclusive end, so the span covers exactly the
            // link text.
            spannableString.setSpan(span,
                    spanList[index].first,
                    spanList[index].last,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(ForegroundColorSpan(colorSpan.foregroundColor), spanList[index].first, spanList[index].last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#222222"))
        textView.text = spannableString
        textView.textSize = 20f
        textView.setLineSpacing(SizeUtils.dp2px(14f) * 1f, 0.6f)
        textView.setLinksClickable(true)
        // LinkMovementMethod sends taps on ClickableSpan ranges to onClick; without it the links
        // would not respond.
        textView.movementMethod = LinkMovementMethod.getInstance()

        return textView
    }

    interface OnLinkClickListener {
        // return true - prevent open external link
        // return false - open external link
        fun onLinkClick(url: String, newsId: String): Boolean
    }
}
