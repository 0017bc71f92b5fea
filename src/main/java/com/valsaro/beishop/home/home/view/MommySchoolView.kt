/*
 * Shows a header (title and icon) above a two-column grid of articles, and reports clicks and
 * article exposures to the analytics tracker. setData stores the tab and model, binds the header,
 * and on its first call only builds the adapter, grid layout manager and spacing decoration. Later
 * calls reuse that adapter and just swap its article list. The tracking helpers read tab when the
 * event fires, so events carry the tab from the most recent setData.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.MommySchoolAdapter
import com.valsaro.beishop.home.home.model.MommySchoolArticleModel
import com.valsaro.beishop.home.home.model.MommySchoolModel

/**
 * @description： 母婴学院
 */
class MommySchoolView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Position is 1 for a header title click with no id, and 0 for an article click with the
         * article's id.
         */
        internal fun trackItemClick(
            view: MommySchoolView,
            position: Int,
            id: String?
        ) = AnalyseManager2.getTracker().onEventWithParams(
            "event_click",
            mapOf(
                "router" to "obm/mart/home",
                "tab" to view.tab,
                "e_name" to "首页_母婴tab_妈妈学院",
                "position" to position,
                "id" to id,
            )
        )

        internal fun trackTargetShow(
            view: MommySchoolView,
            id: String?
        ) = AnalyseManager2.getTracker().onEventWithParams(
            "target_show",
            mapOf(
                "router" to "obm/mart/home",
                "tab" to view.tab,
                "e_name" to "首页_母婴tab_妈妈学院",
                "id" to id,
            )
        )
    }

    /**
     * Reads view.model at click time, so the title opens the target of the latest model, not the
     * model present when the listener was attached.
     */
    class ClickListener(
        private val view: MommySchoolView
    ) : OnClickListener {
        override fun onClick(v: View) {
            trackItemClick(view, 1, null)
            UrlRouter.openUrl(view.context, view.model?.titleInfo?.target)
        }
    }

    class ArticleClickHandler(
        private val owner: MommySchoolView
    ) : (MommySchoolArticleModel?) -> Unit {
        override fun invoke(model: MommySchoolArticleModel?) {
            trackItemClick(owner, 0, model?.id)
            UrlRouter.openUrl(owner.context, model?.target)
        }
    }

    /**
     * Wired as the adapter's onBindListener, so an exposure event is sent every time an article is
     * bound, including rebinds after notifyDataSetChanged.
     */
    class ArticleTargetHandler(
        private val owner: MommySchoolView
    ) : (MommySchoolArticleModel?) -> Unit {
        override fun invoke(model: MommySchoolArticleModel?) {
            trackTargetShow(owner, model?.id)
        }
    }

    /**
     * Adapter positions are compared against spanCount. With 2 columns, positions 0 and 1 get no
     * offset, and position 2 onward gets the 12dp top gap.
     */
    class SpacingDecoration(
        private val owner: MommySchoolView
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Items below the first row get 12dp above them, converted to pixels on every layout
            // pass; the first row stays flush at the top.
            if (parent.getChildAdapterPosition(view) >= owner.spanCount) {
                outRect.top = CommonUtil.dpToPxAppContext(owner.itemSpacing)
            }
        }
    }

    /**
     * Runs before the property initializers below and before any setData, so the children looked
     * up by id already exist.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_mommy_school_view, this)
    }

    var tab: String? = null
    var model: MommySchoolModel? = null
    var adapter: MommySchoolAdapter? = null
    val spanCount = 2
    private val itemSpacing = 12f
    /**
     * Created once after spanCount and itemSpacing are initialized, and added to the list only
     * once. Adding it again would stack the top offsets.
     */
    val itemDecoration = SpacingDecoration(this)

    fun setData(tab: String?, model: MommySchoolModel) {
        this.tab = tab
        this.model = model
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = model.titleInfo?.title
        title.setOnClickListener(ClickListener(this))
        findViewById<ImageView>(R.id.iv_icon).loadImgByUrl(model.titleInfo?.icon)
        // The adapter is created only while null, so the layout manager, decoration and handlers
        // are wired exactly once. Every later call goes straight to updating the articles.
        val articles = adapter ?: MommySchoolAdapter(context, null).also {
            it.onItemClickListener = ArticleClickHandler(this)
            it.onBindListener = ArticleTargetHandler(this)
            val list = findViewById<RecyclerView>(R.id.rv_articles)
            list.layoutManager = GridLayoutManager(context, spanCount)
            list.addItemDecoration(itemDecoration)
            list.adapter = it
            adapter = it
        }
        // A full rebind refreshes every item and fires the bind listener again for each visible
        // article.
        articles.articles = model.articleList
        articles.notifyDataSetChanged()
    }
}
