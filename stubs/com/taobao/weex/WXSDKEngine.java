// Stands in for the Weex SDK's WXSDKEngine (com.taobao.weex, not served; the real one runs pages on a native JS engine): a module and component registry that calls a module's @WXModuleAnno methods as the engine's bridge does.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.ui.component.WXComponent;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    public static void initialize(Application application, InitConfig config) {
        // no JS engine to start: pages reach the modules through callModuleMethod
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        components.put(type, clazz);
        return true;
    }

    /**
     * What the bridge does when a page calls module.method(args...): the module (one per page) gets the page's
     * instance, each JSCallback parameter is made from the callback id the page passed, and each result the module
     * hands back lands in the page's callbackResults under that id.
     */
    public static void callModuleMethod(final WXSDKInstance instance, String moduleName, String methodName,
                                        JSONArray args) throws Exception {
        WXModule module = instance.modules.get(moduleName);
        if (module == null) {
            if (!modules.containsKey(moduleName)) throw new WXException("module not registered: " + moduleName);
            module = modules.get(moduleName).getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = instance;
            instance.modules.put(moduleName, module);
        }
        for (final Method method : module.getClass().getMethods()) {
            WXModuleAnno anno = method.getAnnotation(WXModuleAnno.class);
            if (anno == null || !method.getName().equals(methodName)) continue;
            Class<?>[] types = method.getParameterTypes();
            final Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                final Object value = args.opt(i);
                if (types[i] == JSCallback.class) {
                    values[i] = new JSCallback() {
                        public void invoke(Object data) {
                            instance.callbackResults.put(String.valueOf(value), data);
                        }

                        public void invokeAndKeepAlive(Object data) {
                            invoke(data);
                        }
                    };
                } else {
                    // Only String parameters are converted; other values pass as the JSONArray
                    // holds them, where Weex converts each to its parameter type.
                    values[i] = types[i] == String.class && value != null ? value.toString() : value;
                }
            }
            final WXModule target = module;
            Runnable call = new Runnable() {
                public void run() {
                    try {
                        method.invoke(target, values);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            };
            if (anno.runOnUIThread() && Looper.myLooper() != Looper.getMainLooper())
                new Handler(Looper.getMainLooper()).post(call);
            else
                call.run();
            return;
        }
        throw new WXException("no module method " + moduleName + "." + methodName);
    }
}
