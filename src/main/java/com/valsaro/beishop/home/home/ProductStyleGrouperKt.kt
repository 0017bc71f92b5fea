/*
 * Marks runs of single style-5 products so they can be laid out as groups, changing the items in
 * newList in place and returning that same list. Each item's group code comes from its neighbours,
 * with oldList's last item standing in before the first new one. A run that crosses the page break
 * also updates that old item.
 */
@file:JvmName("ProductStyleGrouperKt")

package com.valsaro.beishop.home.home

import com.valsaro.beishop.home.home.model.HomeProductModel

/**
 * 对商品列表进行分组排列
 */
fun groupStyleTypes(oldList: List<HomeProductModel>?, newList: List<HomeProductModel>?): List<HomeProductModel>? {
    if (!newList.isNullOrEmpty()) {
        for ((index, curItem) in newList.withIndex()) {
            if (5 == curItem.mStyleType && curItem.styleTypeDouble) {
                // 双排的样式 5 改按样式 4 排列
                curItem.mStyleType = 4
            } else if (isFiveStyleType(curItem.mStyleType) && curItem.fixedGroupType == 0) {
                val prevItem = newList.getOrNull(index - 1) ?: oldList?.lastOrNull()
                val nextItem = newList.getOrNull(index + 1)

                val isPrevGroup = prevItem?.let { !isFiveStyleType(it.mStyleType) } ?: true
                // The next item has not been processed yet, so a double style-5 neighbour still
                // reads 5 here and must be excluded explicitly; three single style-5 items in a
                // row end up 4, 5, 6.
                val isNextGroup = nextItem?.let { !(isFiveStyleType(it.mStyleType) && !it.styleTypeDouble) } ?: true

                curItem.fixedGroupType = when {
                    isPrevGroup && isNextGroup -> 0
                    isPrevGroup -> 4
                    isNextGroup -> 6
                    else -> 5
                }
            }
        }

        // 处理五宫格跨页排列的边界处理
        val lastOldProduct = oldList?.lastOrNull()
        if (isFiveStyleType(lastOldProduct?.mStyleType) &&
            lastOldProduct != null &&
            (lastOldProduct.fixedGroupType == 6 || lastOldProduct.fixedGroupType == 0) &&
            isFiveStyleType(newList.first().mStyleType)) {
            lastOldProduct.fixedGroupType = if (lastOldProduct.fixedGroupType == 6) 5 else 4
        }
    }

    return newList
}

private fun isFiveStyleType(styleType: Int?): Boolean {
    return styleType != null && styleType == 5
}
