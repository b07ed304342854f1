// The view properties that the Kotlin Android Extensions plugin would generate from
// res/layout/fragment_user_info.xml, written by hand: each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_user_info

import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.zalviren.carbon.R

val Fragment.textInputFirstName: TextInputEditText
    get() = requireView().findViewById(R.id.textInputFirstName)

val Fragment.textInputLastName: TextInputEditText
    get() = requireView().findViewById(R.id.textInputLastName)

val Fragment.textInputTitle: TextInputEditText
    get() = requireView().findViewById(R.id.textInputTitle)

val Fragment.textInputCompany: TextInputEditText
    get() = requireView().findViewById(R.id.textInputCompany)

val Fragment.textInputBio: TextInputEditText
    get() = requireView().findViewById(R.id.textInputBio)

val Fragment.textInputLocation: TextInputEditText
    get() = requireView().findViewById(R.id.textInputLocation)

val Fragment.checkboxTerms: CheckBox
    get() = requireView().findViewById(R.id.checkboxTerms)

val Fragment.textSpannableTerms: TextView
    get() = requireView().findViewById(R.id.textSpannableTerms)

val Fragment.btnNext: Button
    get() = requireView().findViewById(R.id.btnNext)

val Fragment.imageAvatar: ImageView
    get() = requireView().findViewById(R.id.imageAvatar)
