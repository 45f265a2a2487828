package data

/**
 * One page of an album's chapters: the album's chapter count, how many are free, and the rows.
 */
data class ChapterData(val count: Int, val free: Int, val data: List<ChapterListData>?)
