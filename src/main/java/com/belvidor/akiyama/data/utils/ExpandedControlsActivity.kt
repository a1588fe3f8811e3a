package com.belvidor.akiyama.data.utils

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * Full-screen controls of a cast session, opened from the cast notification.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
