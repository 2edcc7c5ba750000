/*
 * Turns an inflated layout's root view into its binding object. getDataBinder reads the root's
 * tag, requires it to name the same layout as the given id, then picks the binding class for that
 * id. getLayoutId turns a tag into a layout id by reflecting on the R.layout fields, and
 * convertBrIdToString maps the variable ids listed in BR back to their names; nothing is stored
 * between calls.
 */
package android.databinding;

import android.view.View;

import com.cy.parking.R;
import com.cy.parking.databinding.*;

/**
 * Written by hand in place of the data-binding compiler's output: maps each layout that has a
 * binding class to that class, after checking the root's layout tag.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 23;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag = view.getTag();
        // A root without a tag cannot be checked against the layout, so it is rejected before any
        // binding is built.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: tag "layout/act_main_0" resolves to R.layout.act_main, so only that id passes;
        // a malformed tag gives 0 and fails against any real layout id.
        if (layoutId != getLayoutId(tag.toString())) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (layoutId) {
            case R.layout.act_camera:
                return new ActCameraBinding(bindingComponent, view);
            case R.layout.act_main:
                return new ActMainBinding(bindingComponent, view);
            case R.layout.act_msginfo:
                return new ActMsginfoBinding(bindingComponent, view);
            case R.layout.act_msglist:
                return new ActMsglistBinding(bindingComponent, view);
            case R.layout.act_parkinginfo:
                return new ActParkinginfoBinding(bindingComponent, view);
            case R.layout.act_web:
                return new ActWebBinding(bindingComponent, view);
            case R.layout.frg_home2:
                return new FrgHome2Binding(bindingComponent, view);
            case R.layout.frg_my:
                return new FrgMyBinding(bindingComponent, view);
            case R.layout.frg_my2:
                return new FrgMy2Binding(bindingComponent, view);
            case R.layout.frg_nav:
                return new FrgNavBinding(bindingComponent, view);
            case R.layout.frg_navin:
                return new FrgNavinBinding(bindingComponent, view);
            case R.layout.view_bottombar:
                return new ViewBottombarBinding(bindingComponent, view);
            case R.layout.view_confirm:
                return new ViewConfirmBinding(bindingComponent, view);
            case R.layout.view_permissionpop:
                return new ViewPermissionpopBinding(bindingComponent, view);
            case R.layout.view_topbar:
                return new ViewTopbarBinding(bindingComponent, view);
        }
        // Reached only for an id that passed the tag check but has no case above, such as 0 paired
        // with a malformed tag.
        return null;
    }

    /** No layout of the app has a merge root. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Strips the "layout/" prefix and the two-character "_0" suffix, so "layout/frg_my2_0"
        // becomes "frg_my2"; a name R.layout lacks makes getField throw, giving 0.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Index order matches the BR constants: id 2 gives "cbChecked", while a negative id or any
        // id above 4 gives null.
        final String[] names = {"_all", "bottombarView", "cbChecked", "confirmDialog", "permissonDialog"};
        return id >= 0 && id < names.length ? names[id] : null;
    }
}
