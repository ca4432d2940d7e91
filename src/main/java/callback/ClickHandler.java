package callback;

/** Receives the clicks of a binding's ClickListeners, told apart by the id each was made with. */
public interface ClickHandler {

    void onCallbackClick(int sourceId);
}
