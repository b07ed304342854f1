// The view properties that the Kotlin Android Extensions plugin would generate from
// res/layout/fragment_dialog_access_code.xml, written by hand: each looks its view up in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_dialog_access_code

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalviren.carbon.R

val Fragment.textDescription: TextView
    get() = requireView().findViewById<TextView>(R.id.textDescription)!!

val Fragment.textInputLayoutAccessCode: TextInputLayout
    get() = requireView().findViewById<TextInputLayout>(R.id.textInputLayoutAccessCode)!!

val Fragment.textInputAccessCode: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputAccessCode)!!

val Fragment.btnSubmit: Button
    get() = requireView().findViewById<Button>(R.id.btnSubmit)!!

val Fragment.btnCancel: Button
    get() = requireView().findViewById<Button>(R.id.btnCancel)!!
