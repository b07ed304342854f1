// The view properties that the Kotlin Android Extensions plugin would generate from
// res/layout/fragment_dialog_session_conflict.xml, written by hand: each looks its view up in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_dialog_session_conflict

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R

val Fragment.recyclerSessionList: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recyclerSessionList)!!

val Fragment.title: TextView
    get() = requireView().findViewById<TextView>(R.id.title)!!

val Fragment.description: TextView
    get() = requireView().findViewById<TextView>(R.id.description)!!

val Fragment.btnDone: Button
    get() = requireView().findViewById<Button>(R.id.btnDone)!!
