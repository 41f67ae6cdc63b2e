/*
 * Carries a chosen check type and driving direction between Android components as a Parcelable,
 * each one stored as an enum ordinal. Both values start null and are set only through the setters.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtevio.roadsmart.constants.CheckTypeEnum;
import com.obtevio.roadsmart.constants.DrivingDirectionEnum;

public class NewCheckParameters implements Parcelable {

    private CheckTypeEnum mCheckTypeEnum;
    private DrivingDirectionEnum mDrivingDirectionEnum;

    public CheckTypeEnum getCheckTypeEnum() {
        return mCheckTypeEnum;
    }

    public void setCheckTypeEnum(CheckTypeEnum checkTypeEnum) {
        mCheckTypeEnum = checkTypeEnum;
    }

    public DrivingDirectionEnum getDrivingDirectionEnum() {
        return mDrivingDirectionEnum;
    }

    public void setDrivingDirectionEnum(DrivingDirectionEnum drivingDirectionEnum) {
        mDrivingDirectionEnum = drivingDirectionEnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null enum and the ordinal otherwise. Ordinals follow declaration order,
        // so reordering or inserting constants in CheckTypeEnum or DrivingDirectionEnum changes
        // what an already written parcel decodes to.
        dest.writeInt(this.mCheckTypeEnum == null ? -1 : this.mCheckTypeEnum.ordinal());
        dest.writeInt(this.mDrivingDirectionEnum != null ? this.mDrivingDirectionEnum.ordinal() : -1);
    }

    public NewCheckParameters() {
    }

    protected NewCheckParameters(Parcel in) {
        int tmpMCheckTypeEnum = in.readInt();
        // Maps -1 back to null and any other int through values(), so an int outside the enum's
        // range throws ArrayIndexOutOfBoundsException. The check type is read before the direction
        // to match the write order.
        this.mCheckTypeEnum = tmpMCheckTypeEnum == -1 ? null : CheckTypeEnum.values()[tmpMCheckTypeEnum];
        int tmpMDrivingDirectionEnum = in.readInt();
        this.mDrivingDirectionEnum = tmpMDrivingDirectionEnum == -1 ? null : DrivingDirectionEnum.values()[tmpMDrivingDirectionEnum];
    }

    public static final Parcelable.Creator<NewCheckParameters> CREATOR = new Parcelable.Creator<NewCheckParameters>() {
        @Override
        public NewCheckParameters createFromParcel(Parcel source) {
            return new NewCheckParameters(source);
        }

        @Override
        public NewCheckParameters[] newArray(int size) {
            return new NewCheckParameters[size];
        }
    };
}
