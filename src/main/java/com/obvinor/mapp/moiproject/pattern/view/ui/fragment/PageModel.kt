/*
 * Pairs a fragment with an optional title to describe one page.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui.fragment

import androidx.fragment.app.Fragment

/**
 * The title defaults to an empty string but may still be null.
 */
data class PageModel(val title:String?="", val fragment: Fragment)
