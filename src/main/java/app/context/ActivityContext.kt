package app.context

import app.bottombar.WebViewFragmentBase
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import producer.EventProducer

/** Where a page's receivers act: the host activity, the page (if any) and its event producer (if any). */
class ActivityContext(
    val activity: AppActivityBase,
    val webViewFragment: WebViewFragmentBase?,
    val producer: EventProducer?,
)
