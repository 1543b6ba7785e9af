package com.tormevia.nmg.fragment

/** The settings tab under the name the tab switcher looks for. */
typealias SettingFragment = SettingPage

/** The consume-guide tab under the name the tab switcher looks for. */
typealias ConsumeGuideFragment = ConsumePage

/** The home tab under the name the tab switcher looks for. */
typealias HomeFragment = HomePage
