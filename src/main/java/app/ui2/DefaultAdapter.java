/*
 * Declares an empty abstract RecyclerView adapter base that uses plain view holders.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DefaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
