package net.dalvetec

/**
 * Receives the action a notification of a task was given.
 */
interface ActionCallback
