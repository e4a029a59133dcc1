/*
 * Describes one level of an achievement group, with its requirement and reward. Instances travel
 * between components as a Parcelable, and their unlocked state is stored in and read from
 * GameDataManager's stats data.
 */
package com.galnotix.footballclicker.helpers.achievements;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameDataManager;

public class AchievementBase
  implements Parcelable
{
  /**
   * A raw Creator whose Object-typed methods return through the typed helpers below.
   */
  public static final Parcelable.Creator<AchievementBase> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
      return createAchievement(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
      return newAchievementArray(size);
    }

    public AchievementBase createAchievement(Parcel parcel)
    {
      return new AchievementBase(parcel);
    }

    public AchievementBase[] newAchievementArray(int size)
    {
      return new AchievementBase[size];
    }
  };
  public final String group;
  public final int level;
  public final int rewardAmount;
  public final int requirement;

  public AchievementBase(String groupName, int level, int requirement, int rewardAmount)
  {
    // Every public construction prefixes the group name, so getName gives, for example,
    // "achievement_clicks_3" for group "clicks" at level 3. The parcel constructor restores the
    // already-prefixed group, so the prefix is not added twice.
    this.group = ("achievement_" + groupName);
    this.level = level;
    this.requirement = requirement;
    this.rewardAmount = rewardAmount;
  }

  private AchievementBase(Parcel parcel)
  {
    // The read order (group, requirement, rewardAmount, level) must match writeToParcel exactly. It
    // differs from the public constructor's parameter order.
    this.group = parcel.readString();
    this.requirement = parcel.readInt();
    this.rewardAmount = parcel.readInt();
    this.level = parcel.readInt();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getName()
  {
    return this.group + "_" + this.level;
  }

  public boolean isUnlocked()
  {
    // Unlock state is looked up by passing this object to the stats data, which is shared by all
    // achievements.
    return GameDataManager.getInstance().getStatsData().isAchieved(this);
  }

  public void unlock()
  {
    GameDataManager.getInstance().getStatsData().markAchieved(this);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.group);
    parcel.writeInt(this.requirement);
    parcel.writeInt(this.rewardAmount);
    parcel.writeInt(this.level);
  }
}
