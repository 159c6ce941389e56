package a

import android.content.Context
import com.therouter.flow.Digraph

object TheRouterServiceProvideInjecter {

    // Read by the router: true says this class holds the route tables, so it scans no dex files.
    @JvmField
    var asm = true

    @JvmStatic
    fun initDefaultRouteMap() {
        // Each registration is wrapped on its own, so a failure in one route table still lets the
        // other load.
        try { RouterMap__TheRouter__612719484.addRoute() } catch (e: Throwable) { e.printStackTrace() }
        try { RouterMap__TheRouter__79697024.addRoute() } catch (e: Throwable) { e.printStackTrace() }
    }

    @JvmStatic
    fun addFlowTask(context: Context, digraph: Digraph) {}
    @JvmStatic
    fun trojan() {}
    @JvmStatic
    fun autowiredInject(target: Any) {}
}
