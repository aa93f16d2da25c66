/*
 * Builds the main screen from fragment_main and ties its three buttons to navigation actions:
 * create opens the template picker, saved opens the saved cards, and download opens the PDF list.
 * The binding exists only inside onCreateView. The click listeners look up the nav controller when
 * they fire.
 */
package com.melretix.business_card_templates.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.databinding.FragmentMainBinding

/**
 * The main screen: create a card, the saved cards and the saved PDFs.
 */
class MainFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated detached, because the fragment manager attaches the returned root
        // itself.
        val binding = FragmentMainBinding.inflate(inflater, container, false)
        binding.btnCreate.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_templateFragment)
        }
        binding.btnSaved.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_savedProfilesFragment)
        }
        binding.btnDownload.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_downloadFragment)
        }
        return binding.root
    }
}
