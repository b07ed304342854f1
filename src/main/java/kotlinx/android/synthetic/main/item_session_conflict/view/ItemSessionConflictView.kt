// The view properties that the Kotlin Android Extensions plugin would generate from
// res/layout/item_session_conflict.xml for a View (the row), written by hand: each looks its view
// up under the row.
package kotlinx.android.synthetic.main.item_session_conflict.view

import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R

val View.textSessionDate: TextView
    get() = findViewById<TextView>(R.id.textSessionDate)!!

val View.textSessionName: TextView
    get() = findViewById<TextView>(R.id.textSessionName)!!
