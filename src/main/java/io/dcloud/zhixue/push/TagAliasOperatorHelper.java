/*
 * Turns an alias request bean into one push-service call and passes on the caller's sequence
 * number. A bean that is null or not an alias action does nothing, and so does a set request with
 * a blank alias.
 */
package io.dcloud.zhixue.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** Sends the alias actions the login screen asks for to the push service. */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_GET = 5;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        // ExampleUtil.isEmpty also treats a whitespace-only alias as empty, so such an alias is
        // not set.
        if (bean.action == ACTION_SET && !ExampleUtil.isEmpty(bean.alias)) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.action == ACTION_GET) {
            JPushInterface.getAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}
