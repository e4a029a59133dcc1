/*
 * Shows queued dialogs one at a time. show takes the head of the queue, saves that dialog's own
 * dismiss listener, puts itself in its place and shows the dialog. Both dismiss callbacks pass the
 * tag to the saved listener and then call show again to open the next dialog. Once the queue is
 * empty, show calls the completion listener if one is set.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public class DialogQueue implements DismissCallback {
  private Queue<QueueableDialog> queue = new LinkedList<>();
  private QueueableDialog currentDialog;
  private DismissCallback dismissListener = null;
  private CompletionListener completeListener;

  /**
   * Returns this so enqueue calls can be chained. Nothing appears until show is called.
   */
  public DialogQueue enqueue(QueueableDialog d) {
    queue.add(d);
    return this;
  }

  public void show() {
    if (!queue.isEmpty()) {
      currentDialog = queue.poll();
      dismissListener = currentDialog.getDismissListener();
      currentDialog.setDismissListener(this);
      currentDialog.show();
    } else if (completeListener != null) {
      completeListener.onComplete();
    }
  }

  @Override
  public void onDismissed(String tag) {
    if (dismissListener != null) {
      dismissListener.onDismissed(tag);
    }

    show();
  }

  @Override
  public void onDismissCancelled(String tag) {
    if (dismissListener != null) {
      dismissListener.onDismissCancelled(tag);
    }

    show();
  }
}
