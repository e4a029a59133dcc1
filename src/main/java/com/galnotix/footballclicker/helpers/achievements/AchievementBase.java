package com.galnotix.footballclicker.helpers.achievements;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameDataManager;

public class AchievementBase
  implements Parcelable
{
  /**
   * Both creator paths build from the same Parcel constructor, so the field read order lives in
   * one place.
   */
  public static final Parcelable.Creator<AchievementBase> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel paramParcel)
    {
      return createAchievement(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt)
    {
      return newAchievementArray(paramInt);
    }

    public AchievementBase createAchievement(Parcel paramParcel)
    {
      return new AchievementBase(paramParcel);
    }

    public AchievementBase[] newAchievementArray(int paramInt)
    {
      return new AchievementBase[paramInt];
    }
  };
  public final String group;
  public final int level;
  public final int rewardAmount;
  public final int slot;

  public AchievementBase(String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    this.group = ("achievement_" + paramString);
    this.level = paramInt1;
    this.slot = paramInt2;
    this.rewardAmount = paramInt3;
  }

  private AchievementBase(Parcel paramParcel)
  {
    // The read order (group, slot, rewardAmount, level) must match writeToParcel exactly. It
    // differs from the public constructor's parameter order.
    this.group = paramParcel.readString();
    this.slot = paramParcel.readInt();
    this.rewardAmount = paramParcel.readInt();
    this.level = paramParcel.readInt();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * With the public constructor given "kick" and level 3, this returns "achievement_kick_3".
   */
  public String getName()
  {
    return this.group + "_" + this.level;
  }

  public boolean isUnlocked()
  {
    return GameDataManager.getInstance().getStatsData().isAchieved(this);
  }

  public void unlock()
  {
    GameDataManager.getInstance().getStatsData().markAchieved(this);
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.group);
    paramParcel.writeInt(this.slot);
    paramParcel.writeInt(this.rewardAmount);
    paramParcel.writeInt(this.level);
  }
}
