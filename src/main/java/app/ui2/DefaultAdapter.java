package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
