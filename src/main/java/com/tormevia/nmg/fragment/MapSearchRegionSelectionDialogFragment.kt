package com.tormevia.nmg.fragment

import androidx.fragment.app.DialogFragment

/** The map search screen's dialog for picking a region (the screen does not show it). */
class MapSearchRegionSelectionDialogFragment : DialogFragment()
