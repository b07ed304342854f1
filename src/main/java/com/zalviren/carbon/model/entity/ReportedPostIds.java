/*
 * Realm record, keyed by a string id, that keeps a list of reported post ids. New ids are appended
 * and duplicates are then removed through ListUtils. The list is created on first access if it is
 * missing. The id can be derived from a number through EventHelper.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.helper.EventHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

@RealmClass
public class ReportedPostIds implements RealmModel {

  @PrimaryKey
  private String id;
  private RealmList<Long> reportedPostIds;

  public ReportedPostIds() {
    reportedPostIds = new RealmList<>();
  }

  /**
   * Synchronized on this instance, so concurrent adds to the same object do not interleave. Adding
   * an id that is already present leaves a single copy.
   */
  public synchronized void addReportedId(long id) {
    List<Long> reportedIdList = getReportedPostIds();
    reportedIdList.add(id);
    ListUtils.removeDuplicates(reportedIdList);
  }

  public String getId() {
    return id;
  }

  /**
   * Creates the list on demand, so callers never receive null.
   */
  public List<Long> getReportedPostIds() {
    if (reportedPostIds == null) {
      reportedPostIds = new RealmList<>();
    }
    return reportedPostIds;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setReportedPostIds(List<Long> reportedPostIds) {
    if (this.reportedPostIds == null) {
      this.reportedPostIds = new RealmList<>();
    }
    this.reportedPostIds.clear();

    if (ListUtils.isNotEmpty(reportedPostIds)) {
      this.reportedPostIds.addAll(reportedPostIds);
    }
  }

  /**
   * The primary key comes from EventHelper.getReportedObjectId, not from the raw number.
   */
  public ReportedPostIds(long id) {
    this.reportedPostIds = new RealmList<>();
    this.id = EventHelper.getReportedObjectId(id);
  }
}
