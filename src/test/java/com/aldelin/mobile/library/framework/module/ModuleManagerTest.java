package com.aldelin.mobile.library.framework.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.module.core.ModuleControllerCore;
import com.aldelin.patrolcheck.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fragment named in a string resource and the modules listed in a raw resource are created and work. */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    private static final int FRAGMENT_RES = 0x7f0f0001;

    public static class Page extends Fragment {
    }

    @ModuleAnnotation(moduleNameRes = R.string.app_name)
    public static class AreaModule extends DialogModule {
        static Context shownIn;

        public AreaModule(Context context) {
            super(context);
        }

        @Override
        protected void showModuleDialog(Context context) {
            shownIn = context;
        }
    }

    public static class LoginModule extends ActivityModule {
        public LoginModule(Context context) {
            super(context);
        }

        @Override
        protected Intent getModuleIntent(Context context) {
            return new Intent(context, LoginActivity.class);
        }
    }

    @Test
    public void createsFragmentAndModulesNamedInResources() throws Exception {
        final Resources base = RuntimeEnvironment.getApplication().getResources();
        final String xml = "<modules><Home><module class=\"" + AreaModule.class.getName() + "\"/>\n<module class=\""
                + LoginModule.class.getName() + "\"/></Home></modules>";
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == FRAGMENT_RES ? Page.class.getName() : super.getString(id);
            }

            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(xml.getBytes());
            }
        };
        GlobalApplication app = new GlobalApplication() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public Resources getResources() {
                return res;
            }
        };
        app.onCreate();
        assertEquals(Page.class, ModuleManager.getConfigFragment(FRAGMENT_RES).getClass());
        assertNull(ModuleManager.getConfigFragment(R.string.login_class_name));

        List<FunctionModule> modules = new ModuleControllerCore(app, R.raw.module_config).readModuleList("Home");
        assertEquals(2, modules.size());
        assertEquals(R.string.app_name, modules.get(0).getModuleNameRes());
        modules.get(0).onClick(null, null, 0, 0);
        assertSame(app, AreaModule.shownIn);
        modules.get(1).onClick(null, null, 1, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new ModuleControllerCore(app, R.raw.module_config).readModuleList("Other").isEmpty());
    }
}
