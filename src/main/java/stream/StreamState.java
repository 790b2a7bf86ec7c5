package stream;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** A stream's running job and the scope it runs in; both null while no job runs. */
public class StreamState {
    public Job activeJob;
    public CoroutineScope activeScope;
}
