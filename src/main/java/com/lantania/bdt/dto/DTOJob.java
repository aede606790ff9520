/*
 * Describes one node of an occupation tree as strings: its code, name, leaf and reject flags,
 * parent code, id, level and full path name. The class is Parcelable so nodes can move between
 * components.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职业分类数据传输模型
 */

public class DTOJob implements Parcelable {
    public String jobcode; // 职业保险编码
    public String jobname; // 职业名称
    public String isleaf; // 是否叶子节点
    public String parentjobcode; // 父节点code
    public String isreject; // 是否拒保
    public String id; // 唯一id
    public String joblevel; // 职业等级
    public String fulljobname; // 全路径

    /**
     * Reads the eight strings in the order writeToParcel writes them. Suppose writeToParcel gained
     * a value after jobcode that this constructor did not read. jobname would then receive that
     * value, and each later field would receive the string meant for the field before it.
     */
    protected DTOJob(Parcel in) {
        jobcode = in.readString();
        jobname = in.readString();
        isleaf = in.readString();
        parentjobcode = in.readString();
        isreject = in.readString();
        id = in.readString();
        joblevel = in.readString();
        fulljobname = in.readString();
    }

    public DTOJob() {

    }

    /**
     * Parcel code uses this to rebuild single jobs and typed arrays or lists of them.
     */
    public static final Creator<DTOJob> CREATOR = new Creator<DTOJob>() {
        @Override
        public DTOJob createFromParcel(Parcel in) {
            return new DTOJob(in);
        }

        @Override
        public DTOJob[] newArray(int size) {
            return new DTOJob[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobcode);
        dest.writeString(jobname);
        dest.writeString(isleaf);
        dest.writeString(parentjobcode);
        dest.writeString(isreject);
        dest.writeString(id);
        dest.writeString(joblevel);
        dest.writeString(fulljobname);
    }
}
