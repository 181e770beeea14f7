package org.cytato.data.tml.clients;

/** What a binder is asked to bind (the request of the plugin that binds new sources). */
public class BindingParameters {
}
