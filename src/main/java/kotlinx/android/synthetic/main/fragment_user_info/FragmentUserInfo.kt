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

/**
 * Each property runs its lookup again on every read. requireView throws IllegalStateException
 * before the view exists or after it is destroyed, and !! throws NullPointerException when the
 * layout lacks the id.
 */
val Fragment.textInputFirstName: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputFirstName)!!

val Fragment.textInputLastName: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputLastName)!!

val Fragment.textInputTitle: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputTitle)!!

val Fragment.textInputCompany: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputCompany)!!

val Fragment.textInputBio: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputBio)!!

val Fragment.textInputLocation: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.textInputLocation)!!

/**
 * The terms checkbox and the terms text are separate views with separate ids, so they are looked
 * up independently.
 */
val Fragment.checkboxTerms: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.checkboxTerms)!!

val Fragment.textSpannableTerms: TextView
    get() = requireView().findViewById<TextView>(R.id.textSpannableTerms)!!

val Fragment.btnNext: Button
    get() = requireView().findViewById<Button>(R.id.btnNext)!!

/**
 * The cast to ImageView happens at the call site, so an id bound to another view type fails with
 * ClassCastException when the property is read.
 */
val Fragment.imageAvatar: ImageView
    get() = requireView().findViewById<ImageView>(R.id.imageAvatar)!!
