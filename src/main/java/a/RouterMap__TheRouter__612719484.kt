package a

import com.edu.suda.tec.activity.OnePxWebActivity
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.utils.ONE_PX_WEB_ACTIVITY
import com.edu.suda.tec.utils.WEB_ACTIVITY
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

/**
 * Route table of the web screens (written by hand in place of the router's generated one), loaded
 * by TheRouterServiceProvideInjecter.initDefaultRouteMap. Both screens take the "url" string.
 */
object RouterMap__TheRouter__612719484 {

    @JvmStatic
    fun addRoute() {
        addRouteItem(RouteItem(WEB_ACTIVITY, WebActivity::class.java.name, "", "web page"))
        addRouteItem(RouteItem(ONE_PX_WEB_ACTIVITY, OnePxWebActivity::class.java.name, "", "hidden 1px web page"))
    }
}
