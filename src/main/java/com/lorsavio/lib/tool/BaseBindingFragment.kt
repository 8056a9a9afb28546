package com.lorsavio.lib.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorsavio.base.AbstractBasicFragment

abstract class BaseBindingFragment<BINDING : ViewBinding> : AbstractBasicFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; clearing it stops the fragment
     * retaining a destroyed view hierarchy.
     */
    var _binding: BINDING? = null
    /**
     * Throws NullPointerException if read outside the view's lifetime.
     */
    @get:JvmName("bindingValue")
    val binding: BINDING
        get() = _binding!!

    /** Callers name the binding either way. */
    fun getBinding(): BINDING = binding
    val viewBinding: BINDING
        get() = binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING
}
