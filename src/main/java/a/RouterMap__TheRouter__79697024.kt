package a

import com.edu.suda.tec.activity.MessageActivity
import com.edu.suda.tec.utils.MESSAGE_ACTIVITY
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

/**
 * Route table of the message screen (written by hand in place of the router's generated one),
 * loaded by TheRouterServiceProvideInjecter.initDefaultRouteMap.
 */
object RouterMap__TheRouter__79697024 {

    @JvmStatic
    fun addRoute() {
        addRouteItem(RouteItem(MESSAGE_ACTIVITY, MessageActivity::class.java.name, "", "messages"))
    }
}
