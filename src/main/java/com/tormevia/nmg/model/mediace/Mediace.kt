/*
 * Builds the nested body MediaceApi.postSubscriptionAllow posts: Input ties one action to a
 * Resource and a Subject.
 */
package com.tormevia.nmg.model.mediace

/** The body of the subscription allow check: may this subject do action on this resource? */
data class CheckAllowBody(val input: Input)

data class Input(val action: String, val resource: Resource, val subject: Subject)

data class Resource(val domain: String, val ids: List<String>?, val type: String)

data class Subject(val domain: String, val userId: String?, val brand: String, val subjectId: String?)
