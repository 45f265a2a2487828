package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base of the walk view models; browse and play records are kept by [BackAlbumUtils].
 */
open class CommonUploadRecordModel : ViewModel()
