/*
 * Spring application event that carries a PetCardChangeAmountToMongoDTO from the publisher to any
 * listeners. The publishing object goes to ApplicationEvent as the source, and the DTO is held in
 * a mutable field.
 */
package com.sellario.server.event.petCard;

import com.sellario.dto.PetCardChangeAmountToMongoDTO;

import org.springframework.context.ApplicationEvent;

public class PetCardChangeAmountEvent extends ApplicationEvent {

    private PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO;

    /**
     * Create a new ApplicationEvent.
     *
     * @param source the object on which the event initially occurred (never {@code null})
     */
    public PetCardChangeAmountEvent(Object source, PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO) {
        // ApplicationEvent rejects a null source with IllegalArgumentException, so the event
        // cannot be built without one.
        super(source);

        this.petCardChangeAmountToMongoDTO = petCardChangeAmountToMongoDTO;
    }

    public PetCardChangeAmountToMongoDTO getPetCardChangeAmountToMongoDTO() {
        return petCardChangeAmountToMongoDTO;
    }

    /**
     * Replacing the payload after publishing changes what any listener reading the event later
     * sees.
     */
    public void setPetCardChangeAmountToMongoDTO(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO) {
        this.petCardChangeAmountToMongoDTO = petCardChangeAmountToMongoDTO;
    }
}
