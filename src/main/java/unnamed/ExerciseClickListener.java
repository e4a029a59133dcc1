package unnamed;

import com.galnotix.footballclicker.ui.activities.shop.exercises.ItemExercise;

/**
 * Told by ExerciseAdapter when an exercise row is tapped.
 */
public interface ExerciseClickListener {

    void onExerciseClicked(ItemExercise exercise);
}
