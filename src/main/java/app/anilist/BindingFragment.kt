package app.anilist

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A fragment that inflates contentLayoutId and binds it. binding is set before onViewCreated(view)
 * runs and is not cleared when the view is destroyed.
 */
abstract class BindingFragment<B : ViewDataBinding>(contentLayoutId: Int) : Fragment(contentLayoutId) {
    lateinit var binding: B

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)!!
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}
}
