/*!
 * @author  Disk team
 * @date    2024-03-01
 * @description Disk access routines.
 !*/

/*!
 * @const SECTOR_SIZE
 * @description Bytes in one disk sector.
 !*/
SECTOR_SIZE	equ	512

/*!
 * @procedure diskRead
 * @description Reads one sector into the buffer.
 * @param r0 sector number
 * @param r1 buffer address
 * @returns r0 zero on success
 !*/
diskRead:
	mov	r2, #SECTOR_SIZE
	ret
