package kotlinx.android.synthetic.main.fragment_listen_record

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zm.module.walk.R

// The views of fragment_listen_record, as the synthetic-view plugin gave them to its fragment.

val Fragment.refreshView: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshView)

/**
 * Each read calls findViewById again; requireView throws before onCreateView and after
 * onDestroyView.
 */
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
