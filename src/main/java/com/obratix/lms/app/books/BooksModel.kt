/*
 * One book row; the tests use type "empty" or "loader" for placeholder rows.
 */
package com.obratix.lms.app.books

class BooksModel(
    var type: String? = null,
    var title: String? = null,
    var thumb_book: String? = null,
    var created_at: String? = null
)
