/*
 * Maps layout resource ids to generated binding classes for two dialog layouts, so the data
 * binding runtime can build a binding from an inflated view. A layout id is first translated to a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP, and an unknown layout returns null. A known
 * layout's root view must then carry the exact expected tag string, or an exception is thrown.
 * InnerLayoutIdLookup maps tag strings back to layout ids, InnerBrLookup maps binding variable ids
 * to names, and collectDependencies lists three library mappers that sit alongside this one.
 */
package io.dcloud.zhixue;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.dcloud.zhixue.databinding.DialogDownloadNumBindingImpl;
import io.dcloud.zhixue.databinding.DialogMsgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGDOWNLOADNUM = 1;

  private static final int LAYOUT_DIALOGMSG = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and the > 0 checks
   * below mean the layout is handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download_num, LAYOUT_DIALOGDOWNLOADNUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_msg, LAYOUT_DIALOGMSG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A matching layout whose view has no tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in _0; any other tag for a known layout throws
      // IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGDOWNLOADNUM: {
          if ("layout/dialog_download_num_0".equals(tag)) {
            return new DialogDownloadNumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_num is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMSG: {
          if ("layout/dialog_msg_0".equals(tag)) {
            return new DialogMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_msg is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No multi-root layout is registered, so this switch has no cases and every layout ends at
      // null, even after the tag check passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same not-found value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not registered, for example 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.aria_jiandan.DataBinderMapperImpl());
    result.add(new com.lyy.frame.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "msg");
      sKeys.put(2, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dialog_download_num_0", io.dcloud.zhixue.R.layout.dialog_download_num);
      sKeys.put("layout/dialog_msg_0", io.dcloud.zhixue.R.layout.dialog_msg);
    }
  }
}
