/*
 * Static list helpers: copying elements through JSON or bean properties, emptiness checks,
 * duplicate removal, reordering, shuffling, id parsing and RecyclerView item-click wiring. Several
 * methods are synchronized on the ListUtils class, so calls to them from different threads run one
 * at a time. Click handling flows from setItemClickListener to dispatchItemClick to
 * notifyItemClicked, and the adapter position is read only when the click happens.
 */
package com.drarerex.frame.provider.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

public class ListUtils {
  public static <T> ArrayList<T> convertAll(List<T> pList, Class<T> pClassType) {
    ArrayList<T> list = new ArrayList<>();
    if (isNotEmpty(pList)) {
      final int count = pList.size();
      for (int i = 0; i < count; i++) {
        list.add(convert(pList.get(i), pClassType));
      }
    }
    return list;
  }

  public static <T> T convert(T pFrom, Class<T> pClassType) {
    return convertWithGson(pFrom, pClassType, FrameApp.getInstance().getGsonInstance());
  }

  public static <T> T convertWithGson(T pFrom, Class<T> pClassType, Gson gson) {
    if (gson == null) {
      gson = new Gson();
    }
    // The copy is made by serializing to JSON and parsing it back into pClassType, so only fields
    // that Gson serializes carry over.
    return gson.fromJson(gson.toJson(pFrom, pClassType), pClassType);
  }

  /**
   * Copies properties from the source object into a new target object.
   *
   * @param pSource the source
   * @param pClassType the class of the object to create
   * @return a new object holding the copied properties
   */
  public static <T> T copyProperties(T pSource, Class<T> pClassType)
      throws InvocationTargetException, IllegalAccessException, InstantiationException {
    // newInstance needs an accessible no-argument constructor, and BeanUtils copies properties
    // from the source into this new object.
    T spy = pClassType.newInstance();
    BeanUtils.copyProperties(spy, pSource);
    return spy;
  }

  public static synchronized <T> void removeDuplicates(List<T> pList) {
    if (isNotEmpty(pList)) {
      // The LinkedHashSet keeps the first occurrence of each element in its original order, using
      // equals and hashCode. The list is then refilled in place, so callers holding it see the
      // change.
      Set<T> tempSet = new LinkedHashSet<>(pList);
      pList.clear();
      pList.addAll(tempSet);
    }
  }

  public static <T> boolean isEqualAsString(T pA, T pB) {
    if (pA != null && pB != null) {
      return TextUtilsFrame.areEqual(pA.toString(), pB.toString());
    } else {
      // Two nulls count as equal, while one null and one non-null do not.
      return pA == null && pB == null;
    }
  }

  public static synchronized <T> int indexOf(List<T> pList, T pAB) {
    if (pAB != null && isNotEmpty(pList)) {
      final int count = pList.size();
      for (int i = 0; i < count; i++) {
        if (pList.get(i).equals(pAB)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns false when no lists are passed, or when any passed list is null or empty.
   */
  public static boolean allNotEmpty(List... pLists) {
    if (isNotEmptyArray(pLists)) {
      for (List pList : pLists) {
        if (!isNotEmpty(pList)) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Opposite of isNotEmpty
   *
   * @return true if list is null or empty
   */
  public static boolean isEmpty(List pList) {
    return !isNotEmpty(pList);
  }

  public static boolean isEmptyArray(Object[] pObjects) {
    return !isNotEmptyArray(pObjects);
  }

  public static boolean isNotEmpty(List pList) {
    if (pList != null && !pList.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isNotEmptyArray(Object[] pObjects) {
    if (pObjects != null && pObjects.length > 0) {
      return true;
    } else {
      return false;
    }
  }

  public static synchronized <T> void notifyItemClicked(int pPosition,
      BaseRecyclerAdapter.ItemClickListener<T> pClickListener, List<T> pList) {
    // The list is copied first, so the bounds check and lookup see one snapshot. The listener then
    // gets the position first and the item second.
    final List<T> list = new ArrayList<>(pList);
    if (pPosition != RecyclerView.NO_POSITION && list.size() > pPosition) {
      pClickListener.onItemClicked(pPosition);
      pClickListener.onItemClicked(list.get(pPosition));
    }
  }

  public static synchronized <T> void setItemClickListener(View pItemView,
      final RecyclerView.ViewHolder pViewHolder,
      final BaseRecyclerAdapter.ItemClickListener<T> pClickListener, final List<T> pList) {
    if (pClickListener != null) {
      pItemView.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View pView) {
          // The adapter position is read at click time rather than bind time, so the item resolves
          // correctly after the list shifts.
          dispatchItemClick(pViewHolder, pClickListener, pList);
        }
      });
    }
  }

  public static synchronized <T> void dispatchItemClick(RecyclerView.ViewHolder pViewHolder,
      BaseRecyclerAdapter.ItemClickListener<T> pClickListener, List<T> pList) {
    final int position = pViewHolder.getAdapterPosition();
    notifyItemClicked(position, pClickListener, pList);
  }

  public static synchronized <T> boolean moveItem(List<T> pList, T pObject, int pPosition) {
    if (isNotEmpty(pList)) {
      int index = indexOf(pList, pObject);
      if (index != -1 && index != pPosition) {
        // The target slot is taken as an index before removal. For example, moving A from 0 to 3
        // in [A,B,C,D] removes A, inserts it at 2 and gives [B,C,A,D]. If the object is missing or
        // already at pPosition, nothing changes and the result is false.
        boolean isMovingDown = pPosition > index;
        pPosition = isMovingDown ? pPosition - 1 : pPosition;
        pList.add(pPosition, pList.remove(index));
        return true;
      }
    }
    return false;
  }

  public static <T> void shuffle(List<T> pList) {
    // Seeding from nanoTime makes each call's order differ, while shuffleWithSeed with a fixed
    // seed repeats the same order.
    shuffleWithSeed(pList, System.nanoTime());
  }

  public static <T> void shuffleWithSeed(List<T> pList, long pSeed) {
    Collections.shuffle(pList, new Random(pSeed));
  }

  public static List<Long> parseLongList(String[] pIds) {
    List<Long> ids = new ArrayList<>();
    if (isNotEmptyArray(pIds)) {
      for (String id : pIds) {
        // A non-numeric entry throws NumberFormatException, and the ids parsed before it are lost
        // with the partly filled list.
        ids.add(Long.parseLong(id));
      }
    }
    return ids;
  }
}
