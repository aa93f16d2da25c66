/*
 * Lists saved business cards in a two-column grid and sends each tap to one of two screens.
 * onCreateView inflates the layout only while _view is null and caches its root, so the banner is
 * set up once per fragment instance. onViewCreated builds the repository, factory and view model
 * from the application's database, attaches the adapter and observes allNotes to fill it. The
 * adapter callback reads the shared CardsAdapter.imageClick flag to choose between passing name
 * and template as arguments or saving the card id in preferences before navigating.
 */
package com.melretix.business_card_templates.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.melretix.business_card_templates.MyApplication
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.adapters.CardsAdapter
import com.melretix.business_card_templates.adsImplementation.showBanner
import com.melretix.business_card_templates.database.BusinessCardDatabase
import com.melretix.business_card_templates.database.BusinessCardRepository
import com.melretix.business_card_templates.database.BusinessCardViewModel
import com.melretix.business_card_templates.database.BusinessCardViewModelFactory
import com.melretix.business_card_templates.databinding.FragmentSavedProfilesBinding
import com.melretix.business_card_templates.utiles.MySharedPreferences

class SavedProfilesFragment : Fragment() {

    private lateinit var binding: FragmentSavedProfilesBinding
    /**
     * Holds the inflated root so later onCreateView calls return the same hierarchy; binding is
     * only reassigned while this is null.
     */
    private var _view: View? = null
    private lateinit var database: BusinessCardDatabase
    private lateinit var viewModel: BusinessCardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_view == null) {
            binding = FragmentSavedProfilesBinding.inflate(inflater, container, false)
            _view = binding.root

            showBanner(requireContext(), binding.include.layoutAdView, binding.include.adViewContainer, binding.ads)
        }
        return _view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws a ClassCastException unless the running Application is a MyApplication.
        database = (requireActivity().application as MyApplication).database
        val repository =
            BusinessCardRepository(database.cardDAO())
        val factory = BusinessCardViewModelFactory(repository)
        // The provider is scoped to this fragment, so later onViewCreated calls get the existing
        // view model and the factory is only used on first creation.
        viewModel = ViewModelProvider(this, factory).get(BusinessCardViewModel::class.java)


        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val adapter = CardsAdapter {
            // imageClick is read from CardsAdapter's companion when the click happens, so
            // whichever value was last written there decides the branch.
            if (CardsAdapter.imageClick) {
                val bundle = Bundle().apply {
                    putString("int2", it.name)  // Pass name to the next fragment
                    putInt("type", it.template)  // Pass the template type
                }
                findNavController().navigate(
                    R.id.action_savedProfilesFragment_to_businesscardFirstFragment,
                    bundle
                )
            } else {
                // The update screen gets no navigation arguments; it has to find the card through
                // the id stored under "my_entity".
                MySharedPreferences(requireContext()).saveUpdateEntity("my_entity", it.id)
                findNavController().navigate(
                    R.id.action_savedProfilesFragment_to_updateFragment
                )
            }
        }

        binding.recyclerView.adapter = adapter

        viewModel.allNotes.observe(viewLifecycleOwner) {
            // An empty list shows the emptyId placeholder, and the empty list is still passed to
            // setItems so no previously shown cards stay visible.
            if (it.size <= 0) {
                binding.emptyId.visibility = View.VISIBLE
            } else {
                binding.emptyId.visibility = View.GONE
            }
            adapter.setItems(it)
        }

    }

}
