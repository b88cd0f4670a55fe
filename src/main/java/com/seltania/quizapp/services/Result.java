package com.seltania.quizapp.services;

/**
 * Answers of a ServicesFactory request, always delivered on the main thread.
 */
public interface Result {
    void onSuccess(int requestCode, String response);

    void onFailure(int requestCode, String error);

    /**
     * Carries no request code, so the caller cannot tell which request came back empty.
     */
    void onEmptyResponse(String message);
}
