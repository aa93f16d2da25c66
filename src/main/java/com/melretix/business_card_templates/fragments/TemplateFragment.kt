/*
 * Shows template images in a two-column grid and, on a pick, stores the chosen position and opens
 * either card creation or card update. All setup, including the view model, adapter and banner,
 * runs only on the first onCreateView, and later calls return the cached _view unchanged. The
 * click callback reads the "updateT" argument when the click happens and writes the position under
 * "my_key" before navigating, so the destination gets the choice from preferences rather than from
 * arguments.
 */
package com.melretix.business_card_templates.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.adapters.ImageViewModel
import com.melretix.business_card_templates.adapters.ItemAdapter
import com.melretix.business_card_templates.adsImplementation.showBanner
import com.melretix.business_card_templates.databinding.FragmentTemplateBinding
import com.melretix.business_card_templates.utiles.MySharedPreferences

class TemplateFragment : Fragment() {

    private lateinit var binding: FragmentTemplateBinding
    private var _view:View? = null
    private lateinit var viewModel: ImageViewModel
    private lateinit var recyclerView: RecyclerView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning early skips re-creating the view model lookup, adapter and banner, which keep
        // their first setup.
        if (_view != null) {
            // Reuse the existing view
            return _view

        }
        binding = FragmentTemplateBinding.inflate(inflater, container, false)
        _view = binding.root

        // Uses the default factory, so ImageViewModel must be constructible without arguments; it
        // is scoped to this fragment.
        viewModel = ViewModelProvider(this).get(ImageViewModel::class.java)
        recyclerView = binding.recyclerView

        setUpRecyclerView()

        showBanner(requireContext(), binding.include.layoutAdView, binding.include.adViewContainer, binding.ads)

        return _view
    }

    private fun setUpRecyclerView() {
        val imageItems = viewModel.items

        val adapter = ItemAdapter(imageItems) { position ->

            // Non-zero when the template is picked for updating an existing card
            val updateMode = arguments?.getInt("updateT", 0) ?: 0

            // Written before either navigation, so both destinations can read the same "my_key"
            // value.
            MySharedPreferences(requireContext()).saveInt("my_key", position)

                // A missing "updateT" argument or a value of 0 leads to creation; any non-zero
                // value leads to the update screen.
                if (updateMode == 0) {
                    findNavController().navigate(R.id.action_templateFragment_to_createBusinesscardFragment)
                }else {
                    findNavController().navigate(R.id.action_templateFragment_to_updateFragment)
                }
            }

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter
    }

}
