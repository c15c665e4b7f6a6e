package com.obratix.lms.app.category

import java.util.ArrayList

/**
 * A category of the bottom sheet, with its subcategories; isExpaned says whether they are shown.
 */
class CategoryModel(
    var type: String? = null,
    var id: Int = 0,
    var title: String? = null,
    var subCategory: ArrayList<SubCategoryModel> = ArrayList(),
    var isExpaned: Boolean = false
)
