package app.anilist

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Fragment whose layout is a data binding: [binding] holds from onViewCreated to onDestroyView,
 * and subclasses set their views up in onViewCreated(view).
 */
abstract class BindingFragment<B : ViewDataBinding>(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {
    private var _binding: B? = null
    val binding: B get() = _binding!!

    abstract fun onViewCreated(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DataBindingUtil.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        onViewCreated(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
