package com.tormevia.nmg.fragment

/** The itrial tab's page under its other name. */
typealias ITrialFragment = ITrialWebFragment
